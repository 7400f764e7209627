exports.Scripts = {};
